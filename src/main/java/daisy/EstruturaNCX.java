package daisy;

import java.util.ArrayList;
import java.util.List;

// ESQUELETO: substituir (issue 3)
public class EstruturaNCX extends EstruturaBase {
	public boolean abrir(String arq) { return false; }
	public int getDepth() { return 0; }
	public List<RegNavPoint> getLstNavPt() { return new ArrayList<RegNavPoint>(); }
	public List<RegPageTarget> getLstPages() { return new ArrayList<RegPageTarget>(); }
	public RegLabel getTitle() { return null; }
	public List<RegLabel> getAuthors() { return new ArrayList<RegLabel>(); }
}
