package sw.fam.UIModel.TheGCODECreator.Utility;

// Enum defined for user input file type
enum  FileType  {TEXT, CSV, PROFILE, LOGO, PRODUCT, SS8X18X21};
