package com.draralio.sdk.player;

/**
 * Policy for playing over mobile data, handed to the controller's setInfoListener; the default
 * controller keeps its own prompt and ignores it.
 */
public class MobileStrategy {
}
