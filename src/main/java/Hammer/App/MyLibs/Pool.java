package Hammer.App.MyLibs;

import java.util.Stack;

public class Pool {
	Stack<BasicObject> Available = new Stack();
	Stack<BasicObject> Used = new Stack();

	Pool() {

	}

	/**
	 * Take a basic object out of the Available stack and put it in the Used
	 * stack
	 * 
	 * @return the object taken, or null if none is available
	 */
	BasicObject GrabAvailable() {
		// An empty Available stack throws EmptyStackException, which is turned into null.
		BasicObject bo = null;
		try {
			bo = Available.pop();
			Used.push(bo);
		} catch (Exception e) {
			bo = null;
		}
		return bo;
	}

	/**
	 * Move a given basic object from the Used stack to the Available Stack
	 * 
	 * @param bo
	 * @return True if it was removed from the Used stack, false if not
	 */
	boolean MakeAvailable(BasicObject bo) {
		// bo is pushed even if it was not in Used, so a repeated call puts the same object into
		// Available twice.
		boolean result = Used.remove(bo);
		Available.push(bo);
		return result;
	}
}
