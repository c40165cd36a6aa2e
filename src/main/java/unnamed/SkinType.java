/*
 * Skin kinds that SkinDescriptor.apply switches on.
 */
package unnamed;

enum SkinType {
  builtIn,
  custom,
  external;
}
