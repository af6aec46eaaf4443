/*
 * Declares an empty abstract base class that adds no fields or methods.
 */
package app.game;

public abstract class BaseModel
{
}
