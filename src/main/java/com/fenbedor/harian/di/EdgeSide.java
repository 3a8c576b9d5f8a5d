/*
 * Enum with three constants, NONE, LEFT and RIGHT, carrying no data.
 */
package com.fenbedor.harian.di;

enum EdgeSide {
    NONE,
    LEFT,
    RIGHT
}
