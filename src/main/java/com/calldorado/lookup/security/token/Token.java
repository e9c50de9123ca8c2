package com.calldorado.lookup.security.token;

public abstract class Token {
}
