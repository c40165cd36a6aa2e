/*
 * Two independent last-in-first-out stacks; ints are boxed as Long on push and cast back to int on
 * pop.
 */
package unnamed;

import java.util.Stack;

/**
 * Two stacks of numbers. Popping an empty stack returns -1.
 */
public class DualLongStack {

	private Stack primaryStack;
	private Stack secondaryStack;
	
	public DualLongStack() {
		primaryStack = new Stack();
		secondaryStack = new Stack();
	}
	
	public void pushPrimary(int value) {
		primaryStack.push(new Long(value));
	}
	
	public int popPrimary() {
		// An empty stack pops -1, so a pushed -1 pops the same as an empty stack.
		return primaryStack.size() > 0 ? (int) ((Long) primaryStack.pop()).longValue() : -1;
	}
	
	public void pushSecondary(int value) {
		secondaryStack.push(new Long(value));
	}
	
	public int popSecondary() {
		return secondaryStack.size() > 0 ? (int) ((Long) secondaryStack.pop()).longValue() : -1;
	}
}
