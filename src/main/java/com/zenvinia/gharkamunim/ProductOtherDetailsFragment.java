package com.zenvinia.gharkamunim;

/**
 * The product's Other Details tab: its body shown as text, as the Description tab shows its own.
 */
public class ProductOtherDetailsFragment extends ProductDescriptionFragment {
}
