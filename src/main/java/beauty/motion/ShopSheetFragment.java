package beauty.motion;

/** The materials shop as the start activity shows it, over the main container. */
public class ShopSheetFragment extends MaterialShopFragment {
}
