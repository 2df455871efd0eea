/*
 * Empty type, passed only to pick SingleNewsLoader's public constructor.
 */
package melnelin;

public class DummyConstructorArg
{

}
