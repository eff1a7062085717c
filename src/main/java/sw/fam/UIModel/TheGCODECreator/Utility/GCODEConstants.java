package sw.fam.UIModel.TheGCODECreator.Utility;

public interface GCODEConstants
{
	// SVG Rotation:
	public final static byte Xr = 0x00;	// Right (0 degree)
	public final static byte Xc = 0x01;	// Counter Clockwise (90 degree)
	public final static byte Xd = 0x02;	// Downside (180 degree)
	public final static byte Xu = 0x03;	// Clockwise (270 degree)
	
	/**
	 * Lower is more severe; GCODELogger skips a message whose level is above its current one.
	 */
	public final static int ERROR = -2;
	public final static int WARN = -1;
	public final static int INFO = 0;
	public final static int DEBUG = 1;
}
