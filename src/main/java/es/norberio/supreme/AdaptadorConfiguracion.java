/*
 * Feeds a view pager with one Pestana1 fragment per entry in an in-memory list, which the
 * constructor seeds with the start page. addItem appends a fragment with the next id and
 * removeItem drops one by position. Because getItemPosition returns POSITION_NONE, the pager
 * rebuilds its pages after such changes. Tab titles come from each fragment's getTitulo.
 */
package es.norberio.supreme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class AdaptadorConfiguracion extends FragmentPagerAdapter {
	

	private ArrayList<Pestana1> lista = new ArrayList<>();
	
	
	/**
	 * Id of the newest fragment. The first fragment gets 0, each addItem takes the next value, and
	 * ids freed by removeItem are not reused.
	 */
	private int contador_id = 0;
	
	  private long baseId = 0;
	
	public AdaptadorConfiguracion(FragmentManager fm,String paginaInicial) {
		super(fm);
		Pestana1 p=new Pestana1();
		p.construir(contador_id, paginaInicial);
		lista.add(p);

		
	}
	public void addItem(String ruta){
		contador_id++;
		Pestana1 p=new Pestana1();
		p.construir(contador_id, ruta);
		this.lista.add(p);
	}
	public void removeItem(int posicion){
			lista.remove(posicion);
	}

	@Override
	public Fragment getItem(int index) {
		return lista.get(index);
	}

	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String titulo;
		if(lista.get(position)!=null){
		titulo=lista.get(position).getTitulo();
		if(titulo==null){
			titulo="Loading...";
		}else{
			String[] temporal=titulo.split("/");
			if(temporal.length>2)
				titulo=temporal[2];
		}
		System.out.println("Dario titulo"+titulo);
		}else{
		System.out.println("Dario titulo Loading");
		titulo="Loading...";
		}
		return titulo;
	}


	  @Override
	  public int getItemPosition(Object object) {
		  return POSITION_NONE;
	  }


	  @Override
	  public long getItemId(int position) {
		
	    // Returns the fragment's own id rather than its position, so the id stays with the
	    // fragment after earlier ones are removed.
	    return this.lista.get(position).id;
	  }
	  public ArrayList<Pestana1> getLista() {
			return lista;
		}
	
}
