/*
 * Not an entity; Room fills its fields from result columns named minValue and maxValue.
 */
package com.obrazo.sdk.database;

/**
 * A latitude range of the ping history, read as its lowest and highest value.
 */
public class GameServerPair {
    public double minValue;
    public double maxValue;
}
