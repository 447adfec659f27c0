/*
 * Keeps one process-wide stack of Fragments behind a lazily created singleton. Callers push
 * fragments, read the most recent one, and pop either a given fragment or everything above a
 * fragment of a given class. Because the stack is static, every caller of getScreenManager sees
 * the same contents.
 */
package com.selnevex.yangpu;

import androidx.fragment.app.Fragment;

import java.util.Stack;

public class SingleFragmentManager {

	private static Stack<Fragment> fragmentStack;
	private static SingleFragmentManager instance;

	private SingleFragmentManager() {
		if (fragmentStack == null) {
			// The stack is created only when the first instance is built, which happens through
			// getScreenManager.
			fragmentStack = new Stack<>();
		}
	}

	// 单例模式中获取唯一的SingleFragmentManager实例
	public static SingleFragmentManager getScreenManager() {
		if (instance == null) {
			instance = new SingleFragmentManager();
		}
		return instance;
	}

	// 从Stack中移除Fragment
	public void popfragment(Fragment fragment) {
		if (fragment != null) {
			// Stack.remove(Object) removes the first equal element; a fragment that is not on the
			// stack leaves it unchanged.
			fragmentStack.remove(fragment);
			System.out.println("current static size:" + getSize());
		}
	}

	// 获取当前的Fragment（堆栈中最后一个压入的）
	public Fragment currentfragment() {
		Fragment fragment = null;
		if (!fragmentStack.empty()) {
			fragment = fragmentStack.lastElement();
		}
		return fragment;
	}

	// 添加Fragment到Stack中
	public void pushfragment(Fragment activity) {
		fragmentStack.add(activity);
	}

	// 从栈顶依次移除Fragment，直到遇到指定类名的Fragment
	public void popAllfragmentExceptOne(Class cls) {
		while (true) {
			Fragment activity = currentfragment();
			if (activity == null) {
				break;
			}
			// The class must match exactly, so subclasses do not stop the loop; the matching
			// fragment stays on top, and if none matches the stack ends up empty.
			if (activity.getClass().equals(cls)) {
				break;
			}
			popfragment(activity);
		}
	}

	// 结束所有Fragment
	public void popAllfragmentExceptOne() {
		// Pops from the top until currentfragment returns null, so the stack is always empty
		// afterwards.
		while (true) {
			Fragment fragment = currentfragment();
			if (fragment == null) {
				break;
			}
			popfragment(fragment);
		}
	}

	public int getSize() {
		return fragmentStack.size();
	}
}
