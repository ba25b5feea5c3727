// Replacement for the highlight-guide library that the app bundles under group.deny.highlight
// (not served by the registry): the name some screens give the highlight popup.
package group.deny.highlight

typealias Highlight = HighlightPopup
