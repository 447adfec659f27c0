// Stand-in for Luban: decides per path whether an image is compressed (false passes it through unchanged).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
