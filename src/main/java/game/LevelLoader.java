/*
 * Builds a level from a text map resource. loadLevel resets input and health state, clears the
 * GameWorld lists through unloadLevel, and reads the map line by line with readLine,
 * extractBetween, split and parseFloatVector. The first line lists the models that loadModels puts
 * into modelRegistry. Later lines are object headers, each followed by its own position, rotation,
 * scale or attributes lines; these become buildings, props, parking zones, the player bus, moving
 * cars, collision bars and messages. After parsing, the time limit comes from currentLevel and is
 * scaled by mode, graphics setting and multitouch support.
 */
package game;

import app.com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.ValueMap;
import app.com.taltavik.platform.ObjectList;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LevelLoader
{
	/**
	 * Maps model names from the map's objects line to loaded Model3D instances. loadLevel replaces
	 * it with a fresh map and unloadLevel sets it to null.
	 */
	private static ValueMap modelRegistry = new ValueMap();
	/**
	 * Selects both the map resource (map<N>.map) and the entry in the time-limit tables.
	 */
	public static int currentLevel = 1;
	private static LevelSettings levelSettings;
	/**
	 * Copy of levelSettings.timeLimit, taken at the end of loadLevel.
	 */
	private static int timeLimit;
	private static Class cachedClass;

	public static void loadLevel()
	{
		// GameScreen.dashboard, gameCamera and bus are written directly below, so they must exist
		// before this runs.
		GameScreen.loadLevelConfig();
		GameScreen.createRoadScene();
		// Clears held keys, steering, throttle and drag state so input from the previous level
		// does not carry over.
		GameScreen.reverseHeld = false;
		GameScreen.accelKeyHeld = false;
		GameScreen.rightKeyHeld = false;
		GameScreen.leftKeyHeld = false;
		GameScreen.steeringInput = 0.0F;
		GameScreen.throttle = 0.0F;
		GameScreen.pointerDragging = false;
		BusGameView.reversed = false;
		GameScreen.dashboard.setVisible(false);

		// Mode 30 gives 50 health, mode 20 gives 100 and mode 10 gives 200. Any other mode keeps
		// the previous maxHealth.
		if(MenuView.selectedMode == 30)
		{
			BusGameView.maxHealth = 50;
		}
		else if(MenuView.selectedMode == 20)
		{
			BusGameView.maxHealth = 100;
		}
		else if(MenuView.selectedMode == 10)
		{
			BusGameView.maxHealth = 200;
		}
		
		// Health starts full on every load.
		BusGameView.health = BusGameView.maxHealth;
		
		GameScreen.gameCamera.carCount = 0;
		GameScreen.dashboard.score = 0;
		// unloadLevel leaves modelRegistry null, so the new map must be made after it and before
		// loadModels runs.
		unloadLevel();
		modelRegistry = new ValueMap();

		try
		{
			InputStream mapStream = null;
			InputStreamReader mapReader = null;
			// Resources are looked up through String's class; the leading slash makes the path
			// absolute rather than relative to a package.
			Class mapClass = (new String()).getClass() != null ? (new String()).getClass() : loadClass("com.taltavik.platform.d");
			StringBuffer pathBuilder = new StringBuffer().append("/maps/map");
			pathBuilder.append(String.valueOf(currentLevel));
			String mapPath = pathBuilder.append(".map").toString();
			
			
			// For level 3 this gives /_1/maps/map3.map.
			String mapFileName = new StringBuffer().append("/_1").append(mapPath).toString();
			mapStream = mapClass.getResourceAsStream(mapFileName);
			
			System.out.println(mapFileName);
			
			mapReader = new InputStreamReader(mapStream);
			// The first line holds the objects list. readLine keeps its trailing newline, which
			// loadModels uses as the end marker of the list.
			String modelsLine = readLine(mapReader);
			loadModels(modelsLine);
			// Neither flag is ever cleared, so every later header is read as a message or
			// collision block. Map files must therefore place collisions after all scene objects,
			// and messages after everything.
			boolean parsingCollision = false;
			boolean parsingMessage = false;
			String lineBuffer;
			while(true)
			{
				lineBuffer = readLine(mapReader);
				System.out.println("line: " + lineBuffer);
				if(lineBuffer == null)
				{
					break;
				}
				// Blank lines between blocks are skipped. Lines inside a block are read directly
				// by readLine, so a blank line there is not skipped.
				if(lineBuffer.trim().equals(""))
				{
					continue;
				}

				String objectType = (new String(lineBuffer.trim()));
				// Drops everything from the first dot on, so car_3.001 becomes car_3 and uses that
				// model.
				if(objectType.indexOf(".") != -1)
				{
					objectType = objectType.substring(0, objectType.indexOf("."));
				}

				if(parsingMessage)
				{
					// A message block is its header, then a position line, then an attributes
					// line. The first attribute's value after '=' is kept as written, including
					// any quotes.
					String positionString = extractBetween(readLine(mapReader), "position: (", ")");
					float[] msgPosition = parseFloatVector(positionString);
					String attributesString = extractBetween(readLine(mapReader), "attributes: (", ")");
					String[] msgAttributes = split(attributesString, ",");
					String quotedMessage = split(msgAttributes[0], "=")[1];
					GameWorld.extraObjects.add(new StringUtil(msgPosition, quotedMessage));
					continue;
				}

				if(objectType.equals("message"))
				{
					parsingMessage = true;
					continue;
				}

				if(parsingCollision)
				{
					String collisionType = lineBuffer.trim();
					// The header text names the bar, and only x and z of the position and
					// dimension are used. Position (10, 0, 20) with dimension (4, 1, 6) gives x 8
					// to 12 and z 17 to 23.
					float[] collPosition = parseFloatVector(extractBetween(readLine(mapReader), "position: (", ")"));
					float[] collDimension = parseFloatVector(extractBetween(readLine(mapReader), "dimension: (", ")"));
					Bar collisionBar = new Bar();
					collisionBar.name = collisionType;
					collisionBar.setBounds(collPosition[0] - collDimension[0] / 2.0F, collPosition[0] + collDimension[0] / 2.0F, collPosition[2] - collDimension[2] / 2.0F, collPosition[2] + collDimension[2] / 2.0F);
					// Collision bars go to staticBlockers, while buildings, props and cars all go
					// to movingObjects.
					GameWorld.staticBlockers.add(collisionBar);
					continue;
				}

				if(objectType.equals("collision"))
				{
					parsingCollision = true;
					continue;
				}

				if(objectType.equals("building_1") || objectType.equals("building_2") || objectType.equals("building_3") || objectType.equals("building_4") || objectType.equals("building_5") || objectType.equals("building_6") || objectType.equals("building_7") || objectType.equals("building_8") || objectType.equals("building_9") || objectType.equals("building_10") || objectType.equals("building_11") || objectType.equals("building_12"))
				{
					// Buildings read position, rotation and scale lines, in that order, and use
					// the model registered under their base name.
					MeshNode buildingNode = new MeshNode(parseFloatVector(extractBetween(readLine(mapReader), "position: (", ")")), parseFloatVector(extractBetween(readLine(mapReader), "rotation: (", ")")), parseFloatVector(extractBetween(readLine(mapReader), "scale: (", ")")), (Model3D)modelRegistry.get(objectType));
					GameWorld.movingObjects.add(buildingNode);
					continue;
				}

				if(objectType.equals("road_straight") || objectType.equals("road_u_turn") || objectType.equals("road_signal_turn") || objectType.equals("signal_light") || objectType.equals("green_dustbin") || objectType.equals("metal_dustbin") || objectType.equals("street_light") || objectType.equals("water_hydrant") || objectType.equals("arrow_turn_left") || objectType.equals("arrow_turn_right") || objectType.equals("arrow_up_down") || objectType.equals("bus_stop") || objectType.startsWith("parking_rect"))
				{
					if(objectType.startsWith("parking_rect"))
					{
						// Every numbered parking_rect variant shares the single parking_rect model
						// that loadModels registers.
						objectType = "parking_rect";
					}
					float[] itemPosition = parseFloatVector(extractBetween(readLine(mapReader), "position: (", ")"));
					float[] itemRotation = parseFloatVector(extractBetween(readLine(mapReader), "rotation: (", ")"));
					float[] itemScale = parseFloatVector(extractBetween(readLine(mapReader), "scale: (", ")"));
					PropNode propNode = new PropNode(itemPosition, itemRotation, itemScale, (Model3D)modelRegistry.get(objectType));
					GameWorld.movingObjects.add(propNode);
					if(objectType.startsWith("parking_rect"))
					{
						// Parking zones also get an axis-aligned box built from the model's
						// extents times the item's scale and turned by its y rotation.
						float[] scaledDimension = new float[3];
						VectorMath.copyVector(((Model3D)modelRegistry.get("parking_rect")).extents, scaledDimension);
						VectorMath.scaleVectorComponents(itemScale[0], itemScale[1], itemScale[2], scaledDimension);
						Bar parkingBounds = new Bar();
						float halfWidth = scaledDimension[0] / 2.0F;
						float halfDepth = scaledDimension[2] / 2.0F;
						float cosFactor = MathUtils.cos(itemRotation[1]);
						float sinFactor = MathUtils.sin(itemRotation[1]);
						// Projecting both half sizes through |cos| and |sin| gives a box around
						// the turned rectangle. With extents 4 by 2 at scale 1, cos 1 and sin 0
						// give x ±2 and z ±1 around the position, while cos 0 and sin 1 give x ±1
						// and z ±2.
						float minX = itemPosition[0] - halfWidth * Math.abs(cosFactor) - halfDepth * Math.abs(sinFactor);
						float maxX = itemPosition[0] + halfWidth * Math.abs(cosFactor) + halfDepth * Math.abs(sinFactor);
						float minZ = itemPosition[2] - halfDepth * Math.abs(cosFactor) - halfWidth * Math.abs(sinFactor);
						float maxZ = itemPosition[2] + halfDepth * Math.abs(cosFactor) + halfWidth * Math.abs(sinFactor);
						parkingBounds.setBounds(minX, maxX, minZ, maxZ);
						System.out.println("part rect:" + parkingBounds);
						// The zone keeps the untrimmed header, including readLine's newline,
						// whereas car names below are trimmed.
						parkingBounds.name = lineBuffer;
						GameWorld.clearZones.add(parkingBounds);
					}
					continue;
				}

				if(objectType.equals("player"))
				{
					float[] playerPosition = parseFloatVector(extractBetween(readLine(mapReader), "position: (", ")"));
					float[] playerRotation = parseFloatVector(extractBetween(readLine(mapReader), "rotation: (", ")"));
					// loadModels skips player, so its model is built here. The scale is the file
					// scale times 0.8, then multiplied per axis.
					float[] playerScale = VectorMath.scaledVector(0.8F, parseFloatVector(extractBetween(readLine(mapReader), "scale: (", ")")));
					playerScale[0] *= 5.644F;
					playerScale[1] *= 4.822F;
					playerScale[2] *= 3.533F;
					Model3D playerModel = new Model3D("player", null, null, null, playerScale, null, true);
					playerModel.appearances[0].getPolygonMode().setPerspectiveCorrectionEnable(true);
					GameScreen.bus.initBus(playerPosition, playerRotation, playerScale, playerModel);
					continue;
				}

				if(objectType.equals("car_1") || objectType.equals("car_2") || objectType.equals("car_3") || objectType.equals("car_4") || objectType.equals("car_5") || objectType.equals("car_6") || objectType.equals("car_7") || objectType.equals("car_8") || objectType.equals("car_9") || objectType.equals("car_10") || objectType.equals("car_11") || objectType.equals("car_12") || objectType.equals("car_13") || objectType.equals("car_14") || objectType.equals("car_15"))
				{
					float[] carPosition = parseFloatVector(extractBetween(readLine(mapReader), "position: (", ")"));
					float[] carRotation = parseFloatVector(extractBetween(readLine(mapReader), "rotation: (", ")"));
					float[] carScale = VectorMath.scaledVector(0.75F, parseFloatVector(extractBetween(readLine(mapReader), "scale: (", ")")));
					String attributesString = extractBetween(readLine(mapReader), "attributes: (", ")");
					String[] carAttributes = split(attributesString, ",");
					// The first attribute's value becomes the car's velocity, so a=2.5 gives 2.5.
					// An attribute without '=' throws and ends parsing.
					float carVelocity = Float.parseFloat(split(carAttributes[0], "=")[1]);
					MovingObstacle movingCar = new MovingObstacle(carPosition, carRotation, carScale, (Model3D)modelRegistry.get(objectType), carVelocity);
					movingCar.name = lineBuffer.trim();
					GameWorld.movingObjects.add(movingCar);
					continue;
				}
			}

			mapReader.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			System.out.println(ex);
		}
		int level = currentLevel;
		levelSettings = new LevelSettings();
		// The value 90 stays for levels outside 1 to 51.
		levelSettings.timeLimit = 90;
		if(MenuView.selectedMode == 20)
		{
			switch(level)
			{
				case 1:
					levelSettings.timeLimit = 6;
					break;
				case 2:
					levelSettings.timeLimit = 6;
					break;
				case 3:
					levelSettings.timeLimit = 6;
					break;
				case 4:
					levelSettings.timeLimit = 15;
					break;
				case 5:
					levelSettings.timeLimit = 12;
					break;
				case 6:
					levelSettings.timeLimit = 10;
					break;
				case 7:
					levelSettings.timeLimit = 6;
					break;
				case 8:
					levelSettings.timeLimit = 15;
					break;
				case 9:
					levelSettings.timeLimit = 15;
					break;
				case 10:
					levelSettings.timeLimit = 20;
					break;
				case 11:
					levelSettings.timeLimit = 20;
					break;
				case 12:
					levelSettings.timeLimit = 20;
					break;
				case 13:
					levelSettings.timeLimit = 6;
					break;
				case 14:
					levelSettings.timeLimit = 20;
					break;
				case 15:
					levelSettings.timeLimit = 20;
					break;
				case 16:
					levelSettings.timeLimit = 6;
					break;
				case 17:
					levelSettings.timeLimit = 7;
					break;
				case 18:
					levelSettings.timeLimit = 20;
					break;
				case 19:
					levelSettings.timeLimit = 8;
					break;
				case 20:
					levelSettings.timeLimit = 15;
					break;
				case 21:
					levelSettings.timeLimit = 22;
					break;
				case 22:
					levelSettings.timeLimit = 20;
					break;
				case 23:
					levelSettings.timeLimit = 20;
					break;
				case 24:
					levelSettings.timeLimit = 30;
					break;
				case 25:
					levelSettings.timeLimit = 15;
					break;
				case 26:
					levelSettings.timeLimit = 30;
					break;
				case 27:
					levelSettings.timeLimit = 15;
					break;
				case 28:
					levelSettings.timeLimit = 35;
					break;
				case 29:
					levelSettings.timeLimit = 30;
					break;
				case 30:
					levelSettings.timeLimit = 30;
					break;
				case 31:
					levelSettings.timeLimit = 20;
					break;
				case 32:
					levelSettings.timeLimit = 25;
					break;
				case 33:
					levelSettings.timeLimit = 13;
					break;
				case 34:
					levelSettings.timeLimit = 20;
					break;
				case 35:
					levelSettings.timeLimit = 15;
					break;
				case 36:
					levelSettings.timeLimit = 30;
					break;
				case 37:
					levelSettings.timeLimit = 25;
					break;
				case 38:
					levelSettings.timeLimit = 60;
					break;
				case 39:
					levelSettings.timeLimit = 20;
					break;
				case 40:
					levelSettings.timeLimit = 18;
					break;
				case 41:
					levelSettings.timeLimit = 23;
					break;
				case 42:
					levelSettings.timeLimit = 30;
					break;
				case 43:
					levelSettings.timeLimit = 45;
					break;
				case 44:
					levelSettings.timeLimit = 28;
					break;
				case 45:
					levelSettings.timeLimit = 38;
					break;
				case 46:
					levelSettings.timeLimit = 42;
					break;
				case 47:
					levelSettings.timeLimit = 30;
					break;
				case 48:
					levelSettings.timeLimit = 25;
					break;
				case 49:
					levelSettings.timeLimit = 30;
					break;
				case 50:
					levelSettings.timeLimit = 50;
					break;
				case 51:
					levelSettings.timeLimit = 50;
					break;
			}
			// This uses integer math, so level 1 gets 6 * 150 / 100 = 9.
			levelSettings.timeLimit = levelSettings.timeLimit * 150 / 100;
		}
		else
		{
			// Same per-level table, without the 1.5 factor.
			switch(level)
			{
				case 1:
					levelSettings.timeLimit = 6;
					break;
				case 2:
					levelSettings.timeLimit = 6;
					break;
				case 3:
					levelSettings.timeLimit = 6;
					break;
				case 4:
					levelSettings.timeLimit = 15;
					break;
				case 5:
					levelSettings.timeLimit = 12;
					break;
				case 6:
					levelSettings.timeLimit = 10;
					break;
				case 7:
					levelSettings.timeLimit = 6;
					break;
				case 8:
					levelSettings.timeLimit = 15;
					break;
				case 9:
					levelSettings.timeLimit = 15;
					break;
				case 10:
					levelSettings.timeLimit = 20;
					break;
				case 11:
					levelSettings.timeLimit = 20;
					break;
				case 12:
					levelSettings.timeLimit = 20;
					break;
				case 13:
					levelSettings.timeLimit = 6;
					break;
				case 14:
					levelSettings.timeLimit = 20;
					break;
				case 15:
					levelSettings.timeLimit = 20;
					break;
				case 16:
					levelSettings.timeLimit = 6;
					break;
				case 17:
					levelSettings.timeLimit = 7;
					break;
				case 18:
					levelSettings.timeLimit = 20;
					break;
				case 19:
					levelSettings.timeLimit = 8;
					break;
				case 20:
					levelSettings.timeLimit = 15;
					break;
				case 21:
					levelSettings.timeLimit = 22;
					break;
				case 22:
					levelSettings.timeLimit = 20;
					break;
				case 23:
					levelSettings.timeLimit = 20;
					break;
				case 24:
					levelSettings.timeLimit = 30;
					break;
				case 25:
					levelSettings.timeLimit = 15;
					break;
				case 26:
					levelSettings.timeLimit = 30;
					break;
				case 27:
					levelSettings.timeLimit = 15;
					break;
				case 28:
					levelSettings.timeLimit = 35;
					break;
				case 29:
					levelSettings.timeLimit = 30;
					break;
				case 30:
					levelSettings.timeLimit = 30;
					break;
				case 31:
					levelSettings.timeLimit = 20;
					break;
				case 32:
					levelSettings.timeLimit = 25;
					break;
				case 33:
					levelSettings.timeLimit = 13;
					break;
				case 34:
					levelSettings.timeLimit = 20;
					break;
				case 35:
					levelSettings.timeLimit = 15;
					break;
				case 36:
					levelSettings.timeLimit = 30;
					break;
				case 37:
					levelSettings.timeLimit = 25;
					break;
				case 38:
					levelSettings.timeLimit = 60;
					break;
				case 39:
					levelSettings.timeLimit = 20;
					break;
				case 40:
					levelSettings.timeLimit = 18;
					break;
				case 41:
					levelSettings.timeLimit = 23;
					break;
				case 42:
					levelSettings.timeLimit = 30;
					break;
				case 43:
					levelSettings.timeLimit = 45;
					break;
				case 44:
					levelSettings.timeLimit = 28;
					break;
				case 45:
					levelSettings.timeLimit = 38;
					break;
				case 46:
					levelSettings.timeLimit = 42;
					break;
				case 47:
					levelSettings.timeLimit = 30;
					break;
				case 48:
					levelSettings.timeLimit = 25;
					break;
				case 49:
					levelSettings.timeLimit = 30;
					break;
				case 50:
					levelSettings.timeLimit = 50;
					break;
				case 51:
					levelSettings.timeLimit = 50;
					break;
			}
		}
		// Each of the next two checks again multiplies by 1.5 and truncates, so 9 becomes 13 and
		// then 19.
		if(GameManager.lowGraphicsEnabled)
		{
			levelSettings.timeLimit = levelSettings.timeLimit * 150 / 100;
		}
		if(!GameMIDlet.instance.isMultitouchEnabled && !GameMIDlet.instance.isSecondaryMultitouchEnabled)
		{
			levelSettings.timeLimit = levelSettings.timeLimit * 150 / 100;
		}
		timeLimit = levelSettings.timeLimit;
	}

	/**
	 * Parses the first map line, such as "objects: car_1, parking_rect2, player", and loads one
	 * Model3D per name into modelRegistry. player is skipped, and every parking_rect variant is
	 * stored under parking_rect.
	 */
	private static void loadModels(String modelList)
	{
		String objectsString = extractBetween(modelList, "objects: ", "\n");
		String[] modelNames = split(objectsString, ",");
		for (int i = 0; i < modelNames.length; i++)
		{
			String currentName = modelNames[i].trim();
			if (currentName.trim().equals("player"))
			{
				continue;
			}
			String trimmedName = currentName.trim();
			if (trimmedName.startsWith("parking_rect"))
			{
				currentName = "parking_rect";
				modelNames[i] = currentName;
			}
			System.out.println("Loading Model: " + currentName);
			Model3D loadedModel = new Model3D(currentName, null, null, null, null, null, false);
			loadedModel.appearances[0].getPolygonMode().setPerspectiveCorrectionEnable(true);
			modelRegistry.put(currentName, loadedModel);
			String carName = currentName.trim();
			// After registration, car_10's extents are scaled by 0.8, 0.45 and 0.45 per axis, and
			// car_6's by 0.8, 0.45 and 0.55.
			if (carName.equals("car_10"))
			{
				VectorMath.scaleVectorComponents(0.8F, 0.45F, 0.45F, loadedModel.extents);
				continue;
			}
			if (carName.equals("car_6"))
			{
				VectorMath.scaleVectorComponents(0.8F, 0.45F, 0.55F, loadedModel.extents);
			}
		}
	}

	/**
	 * Empties the three GameWorld lists and drops the registry, so loadLevel must create
	 * modelRegistry again before it is used.
	 */
	public static void unloadLevel()
	{
		GameWorld.staticBlockers.clear();
		GameWorld.movingObjects.clear();
		GameWorld.clearZones.clear();
		if(modelRegistry != null)
		{
			modelRegistry.clear();
		}
		modelRegistry = null;
	}

	/**
	 * Reads characters up to a line feed, skips carriage returns, and returns the line with a
	 * trailing '\n'. At end of stream it returns the partial last line without '\n', or null if
	 * nothing was read.
	 */
	private static String readLine(InputStreamReader reader) throws IOException {
        StringBuffer builder = new StringBuffer("");
        int ch;
        while ((ch = reader.read()) != -1) {
            if (ch == 13) {
                continue;
            }
            if (ch != 10) {
                builder.append((char)ch);
                continue;
            }
            builder.append('\n');
            return builder.toString();
        }
        return builder.length() > 0 ? builder.toString() : null;
    }

    /**
     * Returns the text after the first startToken up to the first endToken, so "position: (1, 2,
     * 3)" with "position: (" and ")" gives "1, 2, 3". The endToken search starts at index 0, so
     * endToken must not appear before startToken.
     */
    private static String extractBetween(String text, String startToken, String endToken) {
        int startIndex = text.indexOf(startToken) + startToken.length();
        int endIndex = text.indexOf(endToken);
        if (startIndex == -1 || endIndex == -1) return null;
        return text.substring(startIndex, endIndex);
    }

    /**
     * Splits at each match and then skips one character, so callers pass one-character delimiters.
     * "a,,b" gives a, an empty string and b; text without the delimiter gives a single element.
     */
    private static String[] split(String source, String delimiter) {
        ObjectList list = new ObjectList();
        for (int pos = source.indexOf(delimiter); pos != -1; pos = source.indexOf(delimiter)) {
            list.add(source.substring(0, pos));
            source = source.substring(pos + 1);
        }
        list.add(source);
        String[] result = new String[list.size()];
        for (int ix = 0; ix < list.size(); ++ix) {
            result[ix] = (String)list.get(ix);
        }
        return result;
    }

    /**
     * Needs at least three comma-separated numbers; "1.5, 0, -3" gives [1.5, 0, -3], and any extra
     * values are ignored.
     */
    private static float[] parseFloatVector(String rawValues) {
        String[] parts = LevelLoader.split(rawValues, ",");
        return VectorMath.makeVector(Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()), Float.parseFloat(parts[2].trim()));
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError, so callers need no checked exception
     * handling.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
