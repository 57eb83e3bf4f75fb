/*
 * Declares no members; ProductCommentsObject holds a list of it in list_picture.
 */
package talnonix.com.api.product;

public class PictureObject {
}
