/*
 * Stand-in for skin-support's SkinCompatSupportable (not served): a view that can re-apply its
 * resources when the skin changes.
 */
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
