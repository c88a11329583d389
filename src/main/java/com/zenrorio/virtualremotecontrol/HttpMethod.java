/*
 * Request methods available for HTTP calls.
 */
package com.zenrorio.virtualremotecontrol;

enum HttpMethod {
    GET, POST, PUT, OPTIONS
}
