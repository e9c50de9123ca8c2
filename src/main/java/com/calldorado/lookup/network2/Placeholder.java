package com.calldorado.lookup.network2;

public abstract class Placeholder {
}
