package com.jalvinex.gujaratterce.Utility;

import com.jalvinex.gujaratterce.Product.Product;

/**
 * Told which row of AddProductAdapter is chosen, with that row's product.
 */
public interface OnNumberSelect {
    void OnSelect(int position, Product product);
}
