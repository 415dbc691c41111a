package com.bramerel.suit.effecter.interfaces;

/**
 * The results of AICutProcessTimeController, held back until its minimum time has passed.
 */
public interface AIControllerProcessTimeListener extends AIControllerResultListener {
}
