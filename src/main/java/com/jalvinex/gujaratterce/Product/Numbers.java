package com.jalvinex.gujaratterce.Product;

/**
 * One row of AddProductAdapter: its number, whether it is the chosen row, and its product.
 */
public class Numbers {

    private boolean selected;
    private int number;
    private NumberVH numberVH;
    private Product product = new Product();

    public Numbers(boolean selected, int number) {
        this.selected = selected;
        this.number = number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setNumberVH(NumberVH numberVH) {
        this.numberVH = numberVH;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
