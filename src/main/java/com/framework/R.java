package com.framework;

public final class R {
}
