/*
 * Declares an empty player class, with no fields or methods here.
 */
package player

class PlayerCore
