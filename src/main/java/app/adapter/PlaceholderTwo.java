package app.adapter;

/**
 * 占位2
 */

class PlaceholderTwo {
}
