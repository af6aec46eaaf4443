/*
 * Holds the per-level time limit that loadLevel computes.
 */
package game;

final class LevelSettings
{
	int timeLimit;
	LevelSettings()
	{
	}
}
