#!/usr/bin/env bash
# Starts one MIDlet of the suite in MicroEmulator, with the stand-in web server on this machine.
# Usage: ./run.sh 2048 | bus   (build first with: mvn -B package)
set -euo pipefail
cd "$(dirname "$0")"
case "${1:-}" in
  2048) MIDLET=com.taltavik.platform.GameMIDlet ;;
  bus) MIDLET=app.com.taltavik.platform.GameMIDlet ;;
  *) echo "usage: $0 2048|bus" >&2; exit 2 ;;
esac
EMU="$HOME/.m2/repository/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar"
PORT="${STANDIN_PORT:-8089}"
java -cp target/classes standin.StandInServer "$PORT" target/standin.log &
SERVER=$!
trap 'kill $SERVER' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$EMU:target/classes" org.microemu.app.Main \
  --rms file --resizableDevice 240 320 --appclasspath target/classes "$MIDLET" --propertiesjad target/taltavik-games.jad
