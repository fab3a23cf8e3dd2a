package app.adapter;

/**
 * 占位3
 */

class PlaceholderThree {
}
