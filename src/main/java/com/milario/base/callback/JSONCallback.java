package com.milario.base.callback;

/**
 * A callback that receives the server's JSON text.
 */
public class JSONCallback extends HttpCallback<String> {
}
