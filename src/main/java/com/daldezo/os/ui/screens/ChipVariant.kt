/*
 * Declares seven fixed chip variant constants, whose ordinals follow the declaration order.
 */
package com.daldezo.os.ui.screens

enum class ChipVariant { INFO, OK, WARN, DNG, VLT, MUT, SOL }
