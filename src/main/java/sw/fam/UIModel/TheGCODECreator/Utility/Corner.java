package sw.fam.UIModel.TheGCODECreator.Utility;

// Enum defined for Corner position
enum Corner {NORTH_WEST, NORTH_EAST, EAST, SOUTH_EAST, SOUTH_WEST, WEST};
