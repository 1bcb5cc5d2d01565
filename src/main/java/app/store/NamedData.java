/*
 * Holds a name paired with a byte array; the constructor stores both references without copying or
 * checking them.
 */
package app.store;

public final class NamedData
{
  public String name;
  public byte[] data;

  public NamedData(String name, byte[] data)
  {
    this.name = name;
    this.data = data;
  }
}
