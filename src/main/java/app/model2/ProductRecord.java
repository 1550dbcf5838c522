/*
 * Holds four values under positional names: first is type, second is name, third is the product
 * list and fourth is link. The list reference is kept, not copied.
 */
package app.model2;

import java.util.List;

public class ProductRecord {
    public String first;
    public String second;
    public List<String> third;
    public String fourth;


    public ProductRecord(
            String type,
            String name,
            List<String> products,
            String link
    ) {
        this.first = type;
        this.second = name;
        this.third = products;
        this.fourth = link;
    }
}
