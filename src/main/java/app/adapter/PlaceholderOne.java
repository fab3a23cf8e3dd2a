package app.adapter;

/**
 * 占位1
 */

class PlaceholderOne {
}
