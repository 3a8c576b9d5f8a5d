/*
 * Empty interface declaring no methods; implementers take on no obligations.
 */
package com.fenbedor.harian.di;

public interface ImageChangeListener {
}
