// Replacement for AnyLayer's Align (per.goweii.anylayer, not served by the registry): where a
// popup layer stands against its target view.
package per.goweii.anylayer;

public final class Align {
    private Align() {
    }

    /** VERTICAL: the popup stands above or below the target. */
    public enum Direction {
        VERTICAL
    }

    /** CENTER: centred on the target; ALIGN_RIGHT: right edges lined up. */
    public enum Horizontal {
        CENTER, ALIGN_RIGHT
    }

    /** ABOVE: bottom edge on the target's top; BELOW: top edge on the target's bottom. */
    public enum Vertical {
        ABOVE, BELOW
    }
}
