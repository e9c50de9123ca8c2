/*
 * Four carrier aggregation outcomes, each with a fixed integer code from 0 to 3 that getValue
 * returns.
 */
package com.raltatia;

public enum CarrierAggregationState
{
    UNKNOWN(0), 
    NOT_PERFORMED(1), 
    NOT_USING_LTE_CA(2), 
    USING_LTE_CA(3);
    
    private final int value;
    
    private CarrierAggregationState(final int value) {
        this.value = value;
    }
    
    public final int getValue() {
        return this.value;
    }
}
