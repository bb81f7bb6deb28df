/*
 * Looks up int keys in eleven buckets of HashNode chains, returning null when absent.
 */
package unnamed;

public class  IntHashTable
{
  public Object get(int key)
  {
  	HashNode node;
    
    HashNode[] nodes = buckets;
    // Masking the sign bit keeps the index non-negative: key -1 gives 2147483647 % 11 = 1.
    int index = (key & 0x7FFFFFFF) % nodes.length;
    for (node = nodes[index]; node != null; node = node.next) {
      if (node.key == key) {
        return node.value;
      }
    }
    return null;
  }
  private HashNode[] buckets = new HashNode[11];
	
}
