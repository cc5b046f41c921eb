// A resource made from its entry in a pack: the prototype of each kind reads a new one.
public interface Loadable
{
    public Loadable createFrom(DataReader reader, int size, Loadable parent);
}
