/*
 * Lets a result hold the Operator that pairs its expected value with a comparison kind.
 */
package x2br.mangaba;

public interface Operable
{
    public void setOperator(Operator rel);
    public Operator getOperator();
}
