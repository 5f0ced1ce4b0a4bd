// Stand-in for a.does.not.Exists2, an empty class the protection runtime's code refers to.
package a.does.not;

public class Exists2 {
}
