/*
 * Holds one tab's tag, fragment class and argument bundle, all fixed at construction, plus a
 * fragment reference that can be replaced later. Callers read and write these fields through
 * static helpers that take the info object.
 */
package melnelin;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Информация о вкладке для {@link com.torrelio.ui.common.FragmentTabHost}. Содержит тег и класс фрагмента,
 * аргументы для фрагмента, а также кеширует инстанс фрагмента.
 */
public final class FragmentTabInfo {
	private final String tag;
	private final Class<?> fragmentClass;
	private final Bundle arguments;
	/**
	 * Null until setFragment stores one; this is the only mutable field.
	 */
	private Fragment fragment;

	public static Fragment getFragment(FragmentTabInfo info) {
		return info.fragment;
	}

	/**
	 * Returns the fragment it was given, so a caller can assign it and use it in one expression.
	 */
	public static Fragment setFragment(FragmentTabInfo info, Fragment fragment) {
		info.fragment = fragment;
		return fragment;
	}

	public static String getTag(FragmentTabInfo info) {
		return info.tag;
	}

	public static Class getFragmentClass(FragmentTabInfo info) {
		return info.fragmentClass;
	}

	public static Bundle getArguments(FragmentTabInfo info) {
		return info.arguments;
	}

	public FragmentTabInfo(String tag, Class<?> fragmentClass, Bundle args) {
		this.tag = tag;
		this.fragmentClass = fragmentClass;
		this.arguments = args;
	}
}
