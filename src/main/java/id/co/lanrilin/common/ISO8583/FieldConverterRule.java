package id.co.lanrilin.common.ISO8583;

import java.util.HashMap;

/**
 * Holds converter rules for a message, keyed by a string that denotes the type of rule.
 * <p>
 * This implementation can store multiple converter rules for a message, so it must be managed carefully so that one
 * message will not have conflicting converter rules.
 */
public class FieldConverterRule
{
	public static final String cRevisionNumber = "$Revision: 7001 $";

	/**
	 * Map where the converter rules are stored. The key is a string used by the converter to denote the type of rule
	 * that will be used, e.g. destination converter language.
	 */
	public HashMap<String, String> mConverterRuleMap;

	public FieldConverterRule()
	{
		super();
	}// FieldConverterRule()

	/**
	 * The copy gets its own map holding the same keys and rule strings. A null map stays null in
	 * the copy.
	 */
	@Override
	public Object clone()
	{
		FieldConverterRule tClone = new FieldConverterRule();
		if ( mConverterRuleMap != null )
			tClone.mConverterRuleMap = new HashMap<String, String>( mConverterRuleMap );
		return tClone;
	}// clone()

	/**
	 * Returns the converter rule map. The message type is currently not used to differentiate the rules.
	 */
	public HashMap<String, String> getConverterRuleMap( MessageType pMessageType )
	{
		// The message type is ignored. The live map is returned, not a copy, and it is null until
		// the first rule is registered.
		return mConverterRuleMap;
	}// getConverterRuleMap(..)

	public void registerConversionRule( String pConversionKey, String pConversionRuleString )
	{
		// The map is created on first use. Registering an existing key replaces its earlier rule,
		// so each key holds one rule.
		if ( mConverterRuleMap == null )
			mConverterRuleMap = new HashMap<String, String>();
		mConverterRuleMap.put( pConversionKey, pConversionRuleString );
	}// registerConversionRule(..)
}// FieldConverterRule
