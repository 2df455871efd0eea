/*
 * Empty package-private class with no fields or methods.
 */
package melnelin;

class PlaceholderBase
{
}
