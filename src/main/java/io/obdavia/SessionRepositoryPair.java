/*
 * Holder pairing a BaseExpression with an IntPair; both are fixed at construction, exposed through
 * getters and not checked for null.
 */
package io.obdavia;

public class SessionRepositoryPair extends BasePair
{
	public final BaseExpression session;
	public final IntPair repository;


	public SessionRepositoryPair(BaseExpression session, IntPair repository)
	{
		this.session = session;
		this.repository = repository;
	}


	public BaseExpression getSession()
	{
		return session;
	}


	public IntPair getRepository()
	{
		return repository;
	}
}
