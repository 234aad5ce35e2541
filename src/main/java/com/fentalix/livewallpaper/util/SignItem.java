/*
 * Immutable holder: the constructor fixes the character and its coordinates, and there are no
 * setters.
 */
package com.fentalix.livewallpaper.util;

/**
 * 已写出的一个签名字及其位置
 */
public final class SignItem {
	private String character;
	private int x;
	private int y;

	public SignItem(String character, int x, int y) {
		this.character = character;
		this.x = x;
		this.y = y;
	}

	public final String getCharacter() {
		return character;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}
}
