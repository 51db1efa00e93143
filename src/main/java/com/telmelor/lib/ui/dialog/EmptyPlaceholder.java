/*
 * Package-private class with no members; it holds no state and runs no code.
 */
package com.telmelor.lib.ui.dialog;

class EmptyPlaceholder {
}
