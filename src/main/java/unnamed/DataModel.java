/*
 * A data model type that adds nothing to what it inherits from BaseModel.
 */
package unnamed;

public class DataModel extends BaseModel {
}
