/*
 * Names two text encodings, ASCII and UTF8, as enum constants.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

/**
 * Without an access modifier, only classes in this package can use it.
 */
enum EncodingType {ASCII, UTF8};
