package com.mobile.auth.gatewayauth.model;

/**
 * Stand-in for the one-tap sign-in SDK's init result (a sign-in service, not rebuilt); the app
 * only declares a field of it.
 */
public class InitResult {
}
