/*
 * Exposes one style resource id as a constant assigned in the static initializer.
 */
package app.res;

public abstract class AppResources
{
	public static final int dialogStyleId;
	public AppResources() {
		super();
	}

	static
	{
		// style resource id
		dialogStyleId = 2131820637;
	}
}
