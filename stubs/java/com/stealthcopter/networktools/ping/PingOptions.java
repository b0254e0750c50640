package com.stealthcopter.networktools.ping;

/**
 * Stand-in for the ping library's options (defaults only; the caller sets none).
 */
public class PingOptions {
}
